/*
 * Runs tests under Robolectric, but tells its class loader not to acquire the stubserver package.
 * Those classes then come from the JVM's ordinary loader, so their static state, such as the
 * server kept by StubServer.startOnce, is shared by every test sandbox rather than reloaded for
 * each.
 */
package com.zalbenia.huasenji;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Robolectric, with the stand-in server loaded once for the whole JVM (outside the sandboxes). */
public class StubRunner extends RobolectricTestRunner {
    public StubRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver").build();
    }
}
