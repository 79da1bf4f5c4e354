/*
 * Space for a grand stave, with construction and layout taken entirely from the multi-stave space.
 */
package com.pelvidex.passacaglia.representation;

import com.pelvidex.passacaglia.heirarchy.GrandStave;

public class GrandStaveSpace extends MultiStaveSpace {
    public GrandStaveSpace(GrandStave multiStave, SystemSpace systemSpace, int startBar, int endBar) {
        super(multiStave, systemSpace, startBar, endBar);
    }
}
