package com.cylelor.utilities.repo.header;

import com.cylelor.utilities.repo.http.HttpClientManager;

import java.util.HashMap;

/**
 * The headers every repo request carries, for code that sends requests by other means (web pages).
 */
public class HeaderRepository {
    private static final HeaderRepository instance = new HeaderRepository();

    public static HeaderRepository getInstance() {
        return instance;
    }

    public HashMap<String, String> getHeaders() {
        return HttpClientManager.getInstance().getHeaders();
    }
}
