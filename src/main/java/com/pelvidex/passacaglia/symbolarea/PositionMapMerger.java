package com.pelvidex.passacaglia.symbolarea;

import java.util.ArrayList;
import java.util.HashMap;

// A class used to merge a set of PositionMap's into a single map they all agree on
// Each PositionMap represents the widths of it's small component SymbolArea's
// If the maps are equal in length the lengths need to be merged so each component SymbolArea
// is the width of the widest component of any PositionMap

public class PositionMapMerger
{
    // Store the nodes based on id
    private HashMap<String, PositionMap> mIdentifierMap = new HashMap<>();
    // All the top level areas in this section
    private ArrayList<SymbolArea> mTopAreas;
    // A tree representing the nodes of position maps to be created
    private PositionMapNode mTopNode;

    public PositionMapMerger(ArrayList<SymbolArea> symbolAreas)
    {
        mTopAreas = symbolAreas;
    }

    // Merge the position maps from the top areas down through their sub-areas
    public void mergeMaps()
    {
        // Needs at least one top area. The tree node, and the map stored for it, takes the first
        // area's identifier.
        mTopNode = new PositionMapNode(mTopAreas.get(0).mIdentifier);
        doMerge(mTopAreas, mTopNode);
    }

    public int getWidth()
    {
        // Only valid after mergeMaps has built mTopNode.
        return mTopNode.mPositionMap.getWidth();
    }

    // Get the position map for a SymbolArea with the supplied identifier
    public PositionMap getMapForSymbolArea(String id)
    {
        return getMapForIdentifier(mTopNode, id);
    }

    // Look up the map stored for the given identifier
    private PositionMap getMapForIdentifier(PositionMapNode currentNode, String id)
    {
        // currentNode is not used. Lookup is by identifier alone, and only the first area of each
        // merged group has its identifier stored.
        return mIdentifierMap.get(id);

    }

    private void doMerge(ArrayList<SymbolArea> symbolAreas, PositionMapNode currentNode)
    {
        // Get the merged map for the top level SymbolAreas
        currentNode.mPositionMap = getMasterMap(symbolAreas);
        // Add the node to the identifier map
        mIdentifierMap.put(currentNode.mIdentifier, currentNode.mPositionMap);
        // Set this map in each SymbolArea to represent the correct widths
        setMasterMap(symbolAreas, currentNode.mPositionMap);
        boolean done = false;
        int level = 0;
        // Level n gathers the n-th sub-area of every area and merges them as one group, so the
        // n-th children of all areas end up sharing widths. The loop stops at the first level
        // where the first area has no child.
        do
        {
            ArrayList<SymbolArea> subAreas = getSubAreas(level, symbolAreas);
            if (subAreas.size() == 0)
            {
                done = true;
            }
            else
            {
                PositionMapNode subNode = new PositionMapNode(subAreas.get(0).mIdentifier);
                currentNode.mSubNodes.add(subNode);
                doMerge(subAreas, subNode);
            }
            level++;
        }
        while (!done);
    }

    private PositionMap getMasterMap(ArrayList<SymbolArea> symbolAreas)
    {
        PositionMap masterMap = new PositionMap();
        for (SymbolArea symbolArea : symbolAreas)
        {
            PositionMap localMap = symbolArea.getLocalPositionMap();
            // Starts from an empty map, so the first merge copies the first area's map and later
            // ones widen it.
            masterMap.merge(localMap);
        }
        return masterMap;
    }

    // Inject master map into each SymbolArea so they know the correct widths to use
    private void setMasterMap(ArrayList<SymbolArea> symbolAreas, PositionMap masterMap)
    {
        for (SymbolArea symbolArea : symbolAreas)
        {
            symbolArea.setMasterPositionMap(masterMap);
        }
    }

    private ArrayList<SymbolArea> getSubAreas(int level, ArrayList<SymbolArea> parents)
    {
        ArrayList<SymbolArea> subAreas = new ArrayList<>();
        for (SymbolArea parent : parents)
        {
            try
            {
                SymbolArea subArea = parent.getSymbolAreas().get(level);
                subAreas.add(subArea);
            }
            catch (IndexOutOfBoundsException e)
            {
                // Stops at the first parent lacking this level, so later parents are left out of
                // the group even if they have a child there.
                break;
            }
        }
        return subAreas;
    }

    // Node in a tree of PositionMap's
    private class PositionMapNode
    {
        public String mIdentifier;
        public PositionMap mPositionMap;
        // Nodes farther down the tree
        public ArrayList<PositionMapNode> mSubNodes = new ArrayList<>();

        public PositionMapNode(String identifier)
        {
            mIdentifier = identifier;
        }
    }

}
