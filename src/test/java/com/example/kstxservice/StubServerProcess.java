/*
 * Makes sure something accepts connections on local port 443 before tests call the stub server. If
 * nothing answers there, it launches the server as a child JVM with the current Java binary,
 * passing the key folder and classpath from system properties. start is synchronized, so parallel
 * callers in one JVM cannot launch two servers.
 */
package com.example.kstxservice;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

/** Starts the stub server of stubs/server once per test JVM (unless one already listens) and stops it at exit. */
public final class StubServerProcess {

    private StubServerProcess() {
    }

    public static synchronized void start() throws Exception {
        if (listening()) {
            return;
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        final Process server = new ProcessBuilder(java, "-Dstubserver.dir=" + System.getProperty("stub.keys"),
                "-cp", System.getProperty("stub.classes"), "stubserver.StubServer", "stubs/server")
                .inheritIO().start();
        // The child is destroyed when this JVM exits, so a server started here does not outlive
        // the test run.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Polls up to 300 times at 100 ms, about 30 s. If the child dies first, its exit code is
        // reported; if the time runs out, start simply returns.
        for (int i = 0; i < 300 && !listening(); i++) {
            if (!server.isAlive()) {
                throw new IllegalStateException("stub server exited with " + server.exitValue());
            }
            Thread.sleep(100);
        }
    }

    private static boolean listening() {
        try (Socket s = new Socket()) {
            // Success is judged only by a TCP connect within 200 ms; any exception, refusal or
            // timeout counts as not listening.
            s.connect(new InetSocketAddress("127.0.0.1", 443), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
