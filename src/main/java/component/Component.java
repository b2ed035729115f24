/*
 * Hand-wired dependency container that builds a PerfComponent. A Builder keeps an AppModule, and
 * build creates ComponentImpl from it. ComponentImpl turns the module into seven providers and
 * feeds them to PerfComponentFactory.create. getResult then returns the PerfComponent held by the
 * resulting provider. build uses whatever module setModule stored, which is null if setModule was
 * never called.
 */
package component;

import modules.AppModule;
import modules.CacheProvider;
import modules.ConfigProvider;
import modules.ConverterProvider;
import modules.InterceptorProvider;
import modules.NetworkProvider;
import modules.RepositoryProvider;
import modules.ServiceProvider;

import app.perf.PerfComponent;
import app.perf.PerfComponentFactory;

public abstract class Component {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private AppModule module;

        private Builder() {}

        public ComponentApi build() {
            Y7.b_2.a(this.module, AppModule.class);
            return new ComponentImpl(this.module);
        }

        public Builder setModule(AppModule module) {
            this.module = (AppModule) Y7.b_2.b(module);
            return this;
        }
    }

    private static final class ComponentImpl implements ComponentApi {
        private final ComponentImpl self = this;
        private o8.a_2 cacheProvider;
        private o8.a_2 networkProvider;

        private o8.a_2 repositoryProvider;

        private o8.a_2 serviceProvider;

        private o8.a_2 interceptorProvider;

        private o8.a_2 converterProvider;

        private o8.a_2 configProvider;
        private void initialize(AppModule module) {
            this.cacheProvider = CacheProvider.create(module);
            this.networkProvider = NetworkProvider.create(module);
            this.repositoryProvider = RepositoryProvider.create(module);
            this.serviceProvider = ServiceProvider.create(module);
            this.interceptorProvider = InterceptorProvider.create(module);
            this.converterProvider = ConverterProvider.create(module);
            this.configProvider = ConfigProvider.create(module);
            // The config provider is passed cast to ConfigProvider, so ConfigProvider.create has
            // to return an instance of that class or this line throws ClassCastException. The
            // other six are passed as the general provider type.
            this.resultProvider = Y7.a_2.a(PerfComponentFactory.create(this.cacheProvider, this.networkProvider, this.repositoryProvider, this.serviceProvider, this.interceptorProvider, this.converterProvider, (ConfigProvider) this.configProvider));

        }

        /**
         * Declared after initialize but assigned inside it. The constructor runs initialize, so
         * this field is set before getResult can be called.
         */
        private o8.a_2 resultProvider;
        private ComponentImpl(AppModule module) {
            this.initialize(module);
        }
        @Override
        public PerfComponent getResult() {
            // Asks the provider on every call; the cast requires it to yield a PerfComponent.
            return (PerfComponent) this.resultProvider.get();
        }
    }
}
