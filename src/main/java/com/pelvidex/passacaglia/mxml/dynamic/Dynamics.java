/*
 * Converts a Dynamic into one MusicXML dynamic mark. The constructor maps the event's dynamic type
 * to an empty DynamicType subclass. The element union then writes that object's class as the
 * matching element name, for example Ff as ff.
 */
package com.pelvidex.passacaglia.mxml.dynamic;

import com.pelvidex.passacaglia.event.Dynamic;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Root;

@Root
public class Dynamics {

    /**
     * The runtime class of dynamicType picks the element name, so every subclass created below
     * needs an entry in this union.
     */
    @ElementUnion({
            @Element(name = "ppp", type = Ppp.class),
            @Element(name = "pp", type = Pp.class),
            @Element(name = "p", type = P.class),
            @Element(name = "mp", type = Mp.class),
            @Element(name = "mf", type = Mf.class),
            @Element(name = "f", type = F.class),
            @Element(name = "ff", type = Ff.class),
            @Element(name = "fff", type = Fff.class),
            @Element(name = "sf", type = Sf.class),
            @Element(name = "sfz", type = Sfz.class),
            @Element(name = "fp", type = Fp.class)
    })
    public DynamicType dynamicType;

    public Dynamics(Dynamic dynamic) {
        dynamicType = dynamicToClass(dynamic);
    }

    /**
     * Returns null for a dynamic type that has no case here.
     */
    private DynamicType dynamicToClass(Dynamic dynamic) {
        DynamicType type = null;
        switch(dynamic.getDynamicType())
        {
            case PIANISSIMO_MOLTO:
                type = new Ppp();
                break;
            case PIANISSIMO:
                type = new Pp();
                break;
            case PIANO:
                type = new P();
                break;
            case MEZZO_PIANO:
                type = new Mp();
                break;
            case MEZZO_FORTE:
                type = new Mf();
                break;
            case FORTE:
                type = new F();
                break;
            case FORTISSIMO:
                type = new Ff();
                break;
            case FORTISSIMO_MOLTO:
                type = new Fff();
                break;
            // The plain sforzando writes sfz, while the NOZED form writes sf.
            case SFORZANDO:
                type = new Sfz();
                break;
            case SFORZANDO_NOZED:
                type = new Sf();
                break;
            case FORTE_PIANO:
                type = new Fp();
                break;
        }
        return type;
    }
}
