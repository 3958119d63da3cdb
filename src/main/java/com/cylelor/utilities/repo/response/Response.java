package com.cylelor.utilities.repo.response;

/**
 * Marks the typed bodies the repo handlers parse answers into.
 */
public interface Response {
}
