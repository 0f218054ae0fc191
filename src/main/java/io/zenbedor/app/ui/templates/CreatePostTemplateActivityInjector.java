package io.zenbedor.app.ui.templates;

import dagger.MembersInjector;

import io.zenbedor.app.data.datasource.LocalDataSource;

public abstract class CreatePostTemplateActivityInjector implements MembersInjector {
    /**
     * Writes the field directly, so localDataSource must stay visible within this package.
     */
    public static void injectDataSource(CreatePostTemplateActivity activity, LocalDataSource dataSource) {
        activity.localDataSource = dataSource;
    }
}
