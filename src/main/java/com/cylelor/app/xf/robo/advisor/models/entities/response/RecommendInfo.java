/*
 * Groups the operations of one operation date for a tree widget: Gson reads the list from JSON key
 * "recommends", and getChildren returns it as the node's children.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import com.cylelor.app.ui.widget.tree.TreeNode;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class RecommendInfo implements TreeNode<OperateInfo> {
    private long operationDate;
    @SerializedName("recommends")
    private List<OperateInfo> operateInfos;
    private boolean selected;

    @Override
    public List<OperateInfo> getChildren() {
        return operateInfos;
    }
}
