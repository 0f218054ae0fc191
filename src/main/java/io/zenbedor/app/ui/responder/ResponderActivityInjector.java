/*
 * Sets dataSource on a CreateResponderRuleActivity from the given LocalDataSourceImpl. The method
 * is static, so no instance of this abstract class is needed.
 */
package io.zenbedor.app.ui.responder;

import dagger.MembersInjector;

import io.zenbedor.app.data.datasource.LocalDataSourceImpl;

abstract public class ResponderActivityInjector implements MembersInjector {

    public static void injectActivityDataSource(CreateResponderRuleActivity instance, LocalDataSourceImpl dataSource) {
        instance.dataSource = dataSource;
    }
}
