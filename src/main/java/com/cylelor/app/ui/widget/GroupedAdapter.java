/*
 * Backs an ExpandableListView from a list of tree nodes, where each group node supplies its
 * children through getChildren(). Counts and lookups go through findGroup. It turns an
 * out-of-range position or a missing list into null or zero instead of throwing. Row views come
 * from the subclass's group and child holder factories. Each view is reused through the holder
 * stored in its tag and rebound on every call. Ids come from positions: groups use their index,
 * and children use a flattened index over all groups.
 */
package com.cylelor.app.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.cylelor.app.ui.widget.tree.TreeNode;

import java.util.List;

public abstract class GroupedAdapter<G extends TreeNode<C>, C> extends BaseExpandableListAdapter {

    /**
     * Held by reference, not copied; a null list reads as zero groups.
     */
    private List<G> groups;

    /**
     * Subclasses override this to vary child layouts; the value is compared with a recycled
     * holder's type to decide whether its view can be reused.
     */
    protected int getChildViewType(int groupPosition, int childPosition) {
        return 0;
    }

    public G findGroup(int groupPosition) {
        return groupPosition >= 0 && groupPosition < this.getGroupCount() ? this.groups.get(groupPosition) : null;
    }

    protected abstract ViewHolder<GroupedAdapter<G, C>, G> createGroupViewHolder(ViewGroup parent, int viewType);

    public List<G> getGroups() {
        return groups;
    }

    /**
     * Replaces the reference only and notifies no observers, so calling notifyDataSetChanged is
     * left to the caller.
     */
    public void setGroups(List<G> groups) {
        this.groups = groups;
    }

    protected int getGroupViewType(int groupPosition) {
        return 0;
    }

    protected abstract ViewHolder<GroupedAdapter<G, C>, C> createChildViewHolder(ViewGroup parent,
                                                                                 int viewType);

    @Override
    public C getChild(int groupPosition, int childPosition) {
        // getChildrenCount yields 0 for an unknown group, so any childPosition then falls outside
        // the range and null is returned.
        int count = this.getChildrenCount(groupPosition);
        return childPosition >= 0 && childPosition < count ?
                this.groups.get(groupPosition).getChildren().get(childPosition) : null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Numbers children across all groups: with groups of 3 and 2 children, child 1 of group 1
        // gets 3 + 1 = 4, so ids never collide between groups. The loop walks every earlier group
        // on each call.
        int countBefore = 0;
        for (int index = 0; index < groupPosition; index++) {
            countBefore = countBefore + this.getChildrenCount(index);
        }
        return countBefore + childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        int viewType = this.getChildViewType(groupPosition, childPosition);
        ViewHolder<GroupedAdapter<G, C>, C> holder;
        if (convertView == null) {
            holder = createChildViewHolder(parent, viewType);
            convertView = holder.getItemView();
        } else {
            // The tag is the holder that ViewHolder's constructor attached to its own view.
            holder = (ViewHolder<GroupedAdapter<G, C>, C>) convertView.getTag();
            // A recycled view built for another child type is dropped and a fresh holder is
            // inflated instead of rebinding the wrong layout.
            if (viewType != holder.getViewType()) {
                holder = createChildViewHolder(parent, viewType);
                convertView = holder.getItemView();
            }
        }
        // Binding runs on every call, reused views included; bindChild records the group position
        // and the child position.
        holder.bindChild(groupPosition, childPosition, this.getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        G group = findGroup(groupPosition);
        List<C> children = group != null ? group.getChildren() : null;
        return children != null ? children.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.findGroup(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups != null ? this.groups.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        int viewType = this.getGroupViewType(groupPosition);
        ViewHolder<GroupedAdapter<G, C>, G> holder;
        if (convertView == null) {
            holder = createGroupViewHolder(parent, viewType);
            convertView = holder.getItemView();
        } else {
            holder = (ViewHolder<GroupedAdapter<G, C>, G>) convertView.getTag();
            if (viewType != holder.getViewType()) {
                holder = createGroupViewHolder(parent, viewType);
                convertView = holder.getItemView();
            }
        }
        holder.bind(groupPosition, this.findGroup(groupPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Relies on the position-derived ids above, which identify the same row only while groups
        // and their children keep their order.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
