/*
 * Test runner that starts the stub server in its constructor, outside any sandbox. It also changes
 * Robolectric's class loading so TabHost is not instrumented and the stub classes stay out of the
 * sandbox loader.
 */
package com.android.app;

import com.android.app.stub.StubServer;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs the real TabHost (Robolectric's default one is a fake) and keeps the stand-in server out of
 * the sandbox, so one server serves the whole JVM.
 */
public class BookMallTestRunner extends RobolectricTestRunner {

    public BookMallTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            StubServer.start(new File(System.getProperty("stub.data")));
        } catch (Exception e) {
            // A server that cannot start fails the whole test class at initialization.
            throw new InitializationError(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotInstrumentClass("android.widget.TabHost")
                .doNotInstrumentClass("android.widget.TabHost$TabSpec")
                .doNotAcquirePackage("com.android.app.stub")
                .build();
    }
}
