package com.cylelor.utilities.repo.task;

import com.cylelor.utilities.repo.core.RepoBuilder;
import com.cylelor.utilities.repo.handler.RepoHandler;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestFactory;
import com.cylelor.utilities.repo.request.base.RepoRequest;
import com.wellebex.winner.application.base.WinnerApplication;

/**
 * builder.setRequestType(..); builder.setResponseHandler(..); builder.create(request).execute().
 */
public class RepoTask {
    private final RepoBuilder repo;

    private RepoTask(RepoBuilder repo) {
        this.repo = repo;
    }

    public RepoTask execute() {
        repo.execute();
        return this;
    }

    public static class Builder {
        private RepoType type = RepoType.HTTP;
        private RepoHandler handler;

        public Builder setRequestType(RepoType type) {
            this.type = type;
            return this;
        }

        public Builder setResponseHandler(RepoHandler handler) {
            this.handler = handler;
            return this;
        }

        /**
         * A RepoRequest that is not yet an HttpRequest is turned into one by the RequestFactory.
         */
        public RepoTask create(RepoRequest request) {
            HttpRequest httpRequest = request instanceof HttpRequest ? (HttpRequest) request
                    : RequestFactory.getInstance(WinnerApplication.getInstance().getAppContext()).create(request);
            return new RepoTask(new RepoBuilder.Builder().protocol(type.getProtocol())
                    .handler(handler).request(httpRequest).build());
        }
    }
}
