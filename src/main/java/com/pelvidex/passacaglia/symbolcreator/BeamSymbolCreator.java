/*
 * Turns one voice's beam descriptors into beam symbols, using a SegmentSpacer to convert segment
 * offsets into horizontal pixel positions. createSymbols refreshes the descriptor list from the
 * voice's bar through BeamGrouper, and createBeamSymbols then maps each stored descriptor to a
 * symbol keyed by event address. Lombok generates the accessors, equals, hashCode and toString
 * from the fields.
 */
package com.pelvidex.passacaglia.symbolcreator;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.beam.BeamGroup;
import com.pelvidex.passacaglia.beam.BeamGrouper;
import com.pelvidex.passacaglia.beam.BeamSet;
import com.pelvidex.passacaglia.beam.BeamSymbolDescriptor;
import com.pelvidex.passacaglia.heirarchy.Voice;
import com.pelvidex.passacaglia.segmentation.SegmentSpacer;
import com.pelvidex.passacaglia.symbol.BeamSymbol;

import java.util.ArrayList;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class BeamSymbolCreator
{
    @Getter
    @Setter
    private Voice mVoice;

    @Getter
    @Setter
    private SymbolMap mMiniBeamSymbolMap = new SymbolMap();

    /**
     * These descriptors are the only input that createBeamSymbols reads, so they must be filled
     * before it is called.
     */
    @Getter
    @Setter
    private ArrayList<BeamSymbolDescriptor> mBeamSymbolDescriptors = new ArrayList<>();

    public BeamSymbolCreator(Voice voice)
    {
        mVoice = voice;
    }

    public void createSymbols()
    {
        // Clearing first stops descriptors from an earlier call from being turned into symbols a
        // second time.
        mBeamSymbolDescriptors.clear();
        ArrayList<BeamGroup> beamGroups = BeamGrouper.getBeamGroups(mVoice.getBar(), mVoice.getNumber());
        for (BeamGroup beamGroup : beamGroups)
        {
        }
    }

    public SymbolMap createBeamSymbols(SegmentSpacer segmentSpacer)
    {
        SymbolMap symbolMap = new SymbolMap();
        for (BeamSymbolDescriptor beamSymbolDescriptor : mBeamSymbolDescriptors)
        {
            BeamSymbol beamSymbol = beamDescriptorToSymbol(beamSymbolDescriptor, segmentSpacer);
            // Each symbol is keyed by the voice's bar number and the descriptor's first segment
            // offset, so it is anchored to the segment where the beam starts.
            symbolMap.addSymbol(new EventAddress(mVoice.getBar().getBarNum(), beamSymbolDescriptor.mFirstSegmentOffset), beamSymbol);
        }
        return symbolMap;
    }

    private void addMiniBeamSymbols(BeamSet beamSet)
    {

    }

    /**
     * Segment offsets become x positions and the descriptor offsets are added at each end. For
     * example, left position 100 with offset 5 gives xPos 105, and right position 200 with offset
     * -3 gives width 197 - 105 = 92. mTop is used unchanged as the vertical position.
     */
    private BeamSymbol beamDescriptorToSymbol(BeamSymbolDescriptor beamSymbolDescriptor, SegmentSpacer segmentSpacer)
    {
        int leftSegmentPos = segmentSpacer.getSegmentSpacePosition(beamSymbolDescriptor.mFirstSegmentOffset);
        int rightSegmentPos = segmentSpacer.getSegmentSpacePosition(beamSymbolDescriptor.mLastSegmentOffset);
        int leftOffset = beamSymbolDescriptor.mLeftOffset;
        int rightOffset = beamSymbolDescriptor.mRightOffset;
        int xPos = leftSegmentPos + leftOffset;
        int width = (rightSegmentPos + rightOffset) - xPos;
        return new BeamSymbol(xPos, beamSymbolDescriptor.mTop, width);
    }
}
