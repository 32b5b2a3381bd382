package com.prinofen.navigator;

import com.prinofen.misc.Compare;
import com.prinofen.misc.SortVector;
import com.prinofen.vars.VarInfo;

/**
 *  VarSortVector: sorted vector of Variable items.
 *  Uses 'lazy sorting' so successive calls to addElement() will not
 *  cause repeated sortings.
 */
class VarSortVector
{
    static class VarCompare implements Compare
    {
        /**
         * The key a variable sorts by: its group if it has one, else its name, in lower case.
         */
        private static String groupOrName(VarInfo var)
        {
            return (var.getGroup() != null ? var.getGroup() : var.getName()).toLowerCase();
        }

        /**
         * Grouped variables sort by group only, case-insensitively; ungrouped ones by name, so a
         * grouped and an ungrouped variable compare the group of one with the name of the other.
         */
        public boolean lessThan(Object o1, Object o2)
        {
            VarInfo var1 = (VarInfo)o1;
            VarInfo var2 = (VarInfo)o2;
        	
        	try
        	{
	            if(var1.getGroup() != null)
	            {
	        		// grouped variables are compared by group
	            	if (var1.getGroup().toLowerCase().compareTo(groupOrName(var2)) < 0 )
	                    return true;
	                else
	                    return false;
	            }
	            else
	            {
	            	if (var1.getName().toLowerCase().compareTo(groupOrName(var2)) < 0 )
	                    return true;
	                else
	                    return false;
	            }
        	}
        	catch(Error e)
        	{
            	if (var1.getName().toLowerCase().compareTo(var2.getName().toLowerCase()) < 0 )
                    return true;
                else
                    return false;
        	}
        }


        /**
         * Gives the same result as lessThan(), so two equal keys compare as not less-or-equal.
         */
        public boolean lessThanOrEqual(Object o1, Object o2)
        {
            VarInfo var1 = (VarInfo)o1;
            VarInfo var2 = (VarInfo)o2;

        	try
        	{
	            if(var1.getGroup() != null)
	            {
	        		// grouped variables are compared by group
	            	if (var1.getGroup().toLowerCase().compareTo(groupOrName(var2)) < 0 )
	                    return true;
	                else
	                    return false;
	            }
	            else
	            {
	            	if (var1.getName().toLowerCase().compareTo(groupOrName(var2)) < 0 )
	                    return true;
	                else
	                    return false;
	            }
        	}
        	catch(Error e)
        	{
            	if (var1.getName().toLowerCase().compareTo(var2.getName().toLowerCase()) < 0 )
                    return true;
                else
                    return false;
        	}
        }

    }


    private SortVector v;
    private boolean sorted;


    VarSortVector()
    {
        v = new SortVector(new VarCompare());
        sorted = false;
    }

    void addElement(VarInfo var)
    {
        v.addElement(var);
        // Marks the list for re-sorting; the sort runs on the next elementAt() call, so a batch of
        // additions sorts only once.
        sorted = false;
    }

    void removeAllElements()
    {
        // sorted is left unchanged; it only matters again once addElement() clears it.
        v.removeAllElements();
    }

    VarInfo elementAt(int idx)
    {
        if (!sorted)
        {
            v.sort();
            sorted = true;
        }
        return (VarInfo) v.elementAt(idx);
    }

    int size()
    {
        // Size does not depend on sort order, so no sort is forced here.
        return v.size();
    }
}
