package com.cylelor.app.ui.widget.tree;

import java.util.List;

/** A node that holds children, e.g. a group of an expandable list. */
public interface TreeNode<C> {
    List<C> getChildren();
}
