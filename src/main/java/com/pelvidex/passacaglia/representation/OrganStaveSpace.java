package com.pelvidex.passacaglia.representation;

import com.pelvidex.passacaglia.heirarchy.OrganStave;

public class OrganStaveSpace extends MultiStaveSpace {

    public OrganStaveSpace(OrganStave organStave, SystemSpace systemSpace,
            int startBar, int endBar) {
        super(organStave, systemSpace, startBar, endBar);
    }

}
