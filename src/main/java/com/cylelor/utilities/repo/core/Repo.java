/*
 * Thin front over the core RepoBuilder. Repo.RepoBuilder feeds its protocol, task and request into
 * a core builder, build() wraps the result, and execute() sends it through the core class.
 */
package com.cylelor.utilities.repo.core;

import com.cylelor.utilities.repo.handler.RepoHandler;
import com.cylelor.utilities.repo.request.HttpRequest;

/**
 * new Repo.RepoBuilder().protocol(..).task(handler).request(..).execute().
 */
public class Repo {
    /**
     * Fully qualified because, inside Repo, the simple name RepoBuilder means the nested builder
     * class.
     */
    private final com.cylelor.utilities.repo.core.RepoBuilder delegate;

    private Repo(com.cylelor.utilities.repo.core.RepoBuilder delegate) {
        this.delegate = delegate;
    }

    public Repo execute() {
        delegate.execute();
        return this;
    }

    public static class RepoBuilder {
        private final com.cylelor.utilities.repo.core.RepoBuilder.Builder builder =
                new com.cylelor.utilities.repo.core.RepoBuilder.Builder();

        public RepoBuilder protocol(ProtocolType protocol) {
            builder.protocol(protocol);
            return this;
        }

        public RepoBuilder task(RepoHandler task) {
            builder.handler(task);
            return this;
        }

        public RepoBuilder request(HttpRequest request) {
            builder.request(request);
            return this;
        }

        public Repo build() {
            return new Repo(builder.build());
        }

        /**
         * Builds and sends in one step, returning the Repo that wraps the sent request.
         */
        public Repo execute() {
            return build().execute();
        }
    }
}
