package com.cylelor.utilities.repo.request.base;

import java.util.HashMap;

/**
 * What a request says about itself. Implementations name their server either as a whole URL
 * (getUrl) or as a base (getBaseUrl / getServerAddress) plus a path (getPath / getRequestPath);
 * the defaults derive each form from the other.
 */
public interface RepoRequest {

    default String getServerAddress() {
        return null;
    }

    default String getBaseUrl() {
        return getServerAddress();
    }

    default String getRequestPath() {
        return null;
    }

    default String getPath() {
        return getRequestPath();
    }

    default String getUrl() {
        return joinUrl(getBaseUrl(), getPath());
    }

    default HashMap<String, String> getAuthHeaders() {
        return null;
    }

    default HashMap<String, String> getHeaders() {
        return getAuthHeaders();
    }

    default String getBody() {
        return null;
    }

    default HashMap<String, ?> getFormParams() {
        return null;
    }

    default HashMap<String, ?> getData() {
        return getFormParams();
    }

    default HashMap<String, ?> getParams() {
        return getData();
    }

    static boolean isAbsolute(String url) {
        return url != null && url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*");
    }

    /**
     * Joins base and path with one '/' between them; an absolute path or a missing base gives the
     * path alone.
     */
    static String joinUrl(String base, String path) {
        if (base == null || base.isEmpty() || isAbsolute(path)) {
            return path;
        }
        if (path == null || path.isEmpty()) {
            return base;
        }
        boolean slashEnd = base.endsWith("/");
        boolean slashStart = path.startsWith("/");
        if (slashEnd && slashStart) {
            return base + path.substring(1);
        }
        return (slashEnd || slashStart) ? base + path : base + "/" + path;
    }
}
