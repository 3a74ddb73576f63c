/*
 * Tests that the launcher can fetch a git dependency over SSH and that a Clojure proxy of
 * JschConfigSessionFactory behaves and is named as expected. The SSH test builds a throwaway setup
 * under the temporary folder: an sshd on a free loopback port, an ssh-agent holding a fresh user
 * key, and a bare git repository with one commit. It then launches an app whose deps.edn points at
 * that repository by SSH URL and SHA. The sshd and agent processes are started before the try
 * block and killed in its finally block, so they stop even when an assertion fails.
 */
package shadow.cljs.launcher;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static shadow.cljs.launcher.LauncherTest.deps;
import static shadow.cljs.launcher.LauncherTest.launch;
import static shadow.cljs.launcher.LauncherTest.run;
import static shadow.cljs.launcher.LauncherTest.write;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import clojure.lang.RT;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GitSshTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void resolvesGitDependencyOverSsh() throws Exception {
        File t = tmp.getRoot();
        Map<String, String> none = Collections.emptyMap();
        int port;
        // Binding port 0 lets the OS pick a free port; the socket is closed at once so sshd can
        // bind the same number.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // Each key is written into t with an empty passphrase: "host" becomes sshd's host key and
        // "user.pub" its only authorized key.
        for (String key : new String[]{"host", "user"}) {
            run(0, t, none, "ssh-keygen", "-q", "-t", "rsa", "-N", "", "-f", key);
        }
        write(new File(t, "sshd_config"), "ListenAddress 127.0.0.1\nPort " + port + "\nHostKey " + t + "/host\n"
                + "AuthorizedKeysFile " + t + "/user.pub\nPidFile none\nStrictModes no\nUsePAM no\n"
                + "HostKeyAlgorithms +ssh-rsa\nPubkeyAcceptedAlgorithms +ssh-rsa\n");
        new File("/run/sshd").mkdirs();
        Map<String, String> env = new HashMap<>();
        env.put("SSH_AUTH_SOCK", t + "/agent");
        env.put("GITLIBS", t + "/gitlibs");
        Process sshd = new ProcessBuilder("/usr/sbin/sshd", "-D", "-e", "-f", t + "/sshd_config").inheritIO().start();
        Process agent = new ProcessBuilder("ssh-agent", "-D", "-a", t + "/agent").inheritIO().start();
        try {
            // Polls every 100 ms, for up to 100 tries (about 10 seconds), until the agent socket
            // file exists and the sshd port accepts a connection.
            for (int i = 0; !new File(t, "agent").exists() || !listening(port); i++) {
                assertTrue("sshd and ssh-agent start", i < 100);
                Thread.sleep(100);
            }
            // ssh-add finds the agent through SSH_AUTH_SOCK in env and loads the private user key
            // into it.
            run(0, t, env, "ssh-add", "user");

            File lib = new File(t, "lib");
            write(new File(lib, "deps.edn"), "{:paths [\"src\"]}");
            write(new File(lib, "src/lib/core.clj"), "(ns lib.core)\n(defn -main [x] (println \"lib got\" x))");
            run(0, lib, none, "git", "init", "-q");
            run(0, lib, none, "git", "add", ".");
            run(0, lib, none, "git", "-c", "user.name=t", "-c", "user.email=t@localhost", "commit", "-qm", "lib");
            String sha = run(0, lib, none, "git", "rev-parse", "HEAD").trim();
            // The bare clone is the repository that the SSH URL points to; its HEAD equals sha.
            run(0, t, none, "git", "clone", "-q", "--bare", "lib", "lib.git");

            File app = new File(t, "app");
            // launch sets user.home to app, so this file is .ssh/config in that home; it maps
            // localhost to the chosen port and turns off host-key prompts.
            write(new File(app, ".ssh/config"), "Host localhost\n  Port " + port + "\n  StrictHostKeyChecking no\n");
            write(new File(app, "deps.edn"), deps("acme/lib {:git/url \"ssh://localhost" + t + "/lib.git\" :sha \"" + sha + "\"}"));
            String out = launch(0, app, env, "-m", "lib.core", "over-ssh");
            assertTrue(out, out.contains("lib got over-ssh"));
        } finally {
            sshd.destroy();
            agent.destroy();
        }
    }

    @Test
    public void proxyClassFollowsClojureProxyRules() throws Exception {
        // The code is evaluated in the clojure.tools.gitlibs.impl namespace, which becomes the
        // prefix of the generated proxy class name. The asserts check that an overridden method
        // receives the proxy as this. A method without an override falls back to the superclass.
        // configure, which has no fn, throws UnsupportedOperationException. update-proxy swaps the
        // toString fn on the live object.
        Object proxy = RT.var("clojure.core", "load-string").invoke(
                "(in-ns 'clojure.tools.gitlibs.impl) (clojure.core/refer-clojure)\n"
                + "(import 'org.eclipse.jgit.transport.JschConfigSessionFactory 'org.eclipse.jgit.util.FS 'com.jcraft.jsch.JSch)\n"
                + "(let [seen (atom nil) j (JSch.) j2 (JSch.)\n"
                + "      p (proxy [JschConfigSessionFactory] [] (configureJSch [j] (reset! seen [this j])) (toString [] \"a\"))]\n"
                + "  (.configureJSch p j)\n"
                + "  (assert (= [p j] @seen))\n"
                + "  (assert (instance? JSch (.createDefaultJSch p FS/DETECTED)))\n"
                + "  (assert (= :unsupported (try (.configure p nil nil) (catch UnsupportedOperationException e :unsupported))))\n"
                + "  (update-proxy p {\"toString\" (fn [this] \"b\")})\n"
                + "  (.configureJSch p j2)\n"
                + "  (assert (= [\"b\" [p j2]] [(str p) @seen]))\n"
                + "  p)");
        // assertSame requires that the proxy's class is exactly the class loaded under this name.
        assertSame(Class.forName("clojure.tools.gitlibs.impl.proxy$org.eclipse.jgit.transport.JschConfigSessionFactory$ff19274a"),
                proxy.getClass());
    }

    /**
     * Returns true when a TCP connect to the port succeeds; any exception counts as not yet
     * listening.
     */
    static boolean listening(int port) {
        try (Socket s = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
