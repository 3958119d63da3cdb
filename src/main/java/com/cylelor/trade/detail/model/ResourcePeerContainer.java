package com.cylelor.trade.detail.model;

/**
 * A pair of resource ids for one key: the one of the light skin and the one of the black skin.
 */
public class ResourcePeerContainer {
    private final int normalResource;
    private final int blackResource;

    public ResourcePeerContainer(int normalResource, int blackResource) {
        this.normalResource = normalResource;
        this.blackResource = blackResource;
    }

    public int getResource(boolean black) {
        return black ? blackResource : normalResource;
    }
}
