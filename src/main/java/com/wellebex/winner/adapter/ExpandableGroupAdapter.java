/*
 * Serves an expandable list whose groups are string keys and whose children are lists stored under
 * those keys in a map. Group order comes from the groups list when one is set, otherwise from the
 * map's own key order. Every child lookup turns the group position into a key the same way before
 * reading the map. A key with no map entry yields zero children and null child objects.
 */
package com.wellebex.winner.adapter;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

public abstract class ExpandableGroupAdapter<T> extends BaseExpandableListAdapter{
    protected Context context;
    private SimpleArrayMap<String, List<T>> childrenMap;
    private List<String> groups;
    
    public ExpandableGroupAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * If groups are defined, return their size. Otherwise use the size of the children map
     */
    @Override
    public int getGroupCount() {
        // With both set, groups wins, so a map key not in groups is never shown and a group name
        // without an entry still counts as a group.
        return groups!= null? groups.size(): childrenMap != null ? childrenMap.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (childrenMap != null) {
            // When groups is null the map is read by index, so the position must be below the map
            // size.
            String key = groups != null ? groups.get(groupPosition) : childrenMap.keyAt(groupPosition);
            List<T> children = childrenMap.get(key);
            if (children != null) {
                return children.size();
            }
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (groups != null) {
            return groups.get(groupPosition);
        } else {
            if (childrenMap != null) {
                return childrenMap.keyAt(groupPosition);
            }
        }
        return null;
    }

    protected List<T> getChildren(int groupPosition) {
        List<T> children = null;
        if (childrenMap != null) {
            String key = groups != null ? groups.get(groupPosition) : childrenMap.keyAt(groupPosition);
            children = childrenMap.get(key);
        }
        return children;
    }
    
    @Override
    public T getChild(int groupPosition, int childPosition) {
        if (childrenMap != null) {
            String key = groups != null ? groups.get(groupPosition) : childrenMap.keyAt(groupPosition);
            List<T> children = childrenMap.get(key);
            // A child position at or past the group's size returns null instead of throwing.
            if (children != null && children.size() > childPosition) {
                return children.get(childPosition);
            }
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids pack the group position into thousands: group 2, child 5 gives 2005.
        return groupPosition * 1000 + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
    
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
    
    /**
     * Set the children map (mapping from group names to their children)
     */
    public void setChildrenMap(SimpleArrayMap<String, List<T>> children) {
        // The map is kept by reference, so later edits to it show up on the next lookup.
        this.childrenMap = children;
    }
    
    public void setGroups(List<String> groups) {
        this.groups = groups;
    }
    
    /**
     * Both fields become null, so the group count drops to zero; this method does not notify the
     * list itself.
     */
    public void clearData() {
        groups = null;
        childrenMap = null;
    }
}
