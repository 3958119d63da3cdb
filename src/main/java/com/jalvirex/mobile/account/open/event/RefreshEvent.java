/*
 * Back-navigation event built in one of three ways: empty, with only the sending step's tag, or
 * with a target flag and tag. Any field a constructor does not set stays null or false.
 */
package com.jalvirex.mobile.account.open.event;

/**
 * 返回上一步。backToTarget 为 true 时返回到 targetTag 所在步骤；sourceTag 为发出返回的步骤
 */
public class RefreshEvent {
    private String sourceTag;
    private boolean backToTarget;
    private String targetTag;

    public RefreshEvent() {
    }

    public RefreshEvent(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public RefreshEvent(boolean backToTarget, String targetTag) {
        this.backToTarget = backToTarget;
        this.targetTag = targetTag;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public boolean isBackToTarget() {
        return backToTarget;
    }

    public String getTargetTag() {
        return targetTag;
    }
}
