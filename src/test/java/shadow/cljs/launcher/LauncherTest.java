/*
 * Holds shared helpers and two launcher tests. run, write, deps and launch are reused by
 * GitSshTest. launch runs the launcher jar in a child JVM whose home directory is the project
 * directory. One test resolves a Maven dependency and runs a namespace. The other checks that a
 * git coordinate without :sha fails with a message that names the library.
 */
package shadow.cljs.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LauncherTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Runs cmd in dir, asserts its exit code and returns its output. */
    static String run(int exit, File dir, Map<String, String> env, String... cmd) throws Exception {
        // stderr is merged into stdout, so the returned text and the assertion message include
        // error output.
        ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true);
        pb.environment().putAll(env);
        Process p = pb.start();
        // All output is read before waitFor, so a chatty child cannot stall on a full pipe.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(out, exit, p.waitFor());
        return out;
    }

    static void write(File file, String text) throws Exception {
        // file must have a parent directory; missing parents are created first.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** A deps.edn that takes Maven libraries from the build's own local repository. */
    static String deps(String deps) {
        // The Maven repository path comes from the local.repo system property, and the caller's
        // entries are spliced into :deps after Clojure 1.10.3.
        return "{:paths [\"src\"] :mvn/local-repo \"" + System.getProperty("local.repo") + "\"\n"
                + " :deps {org.clojure/clojure {:mvn/version \"1.10.3\"} " + deps + "}}";
    }

    static String launch(int exit, File dir, Map<String, String> env, String... args) throws Exception {
        // Four fixed slots come before the args: for example, "-m","app.core" gives a command of
        // six elements.
        String[] cmd = new String[args.length + 4];
        cmd[0] = "java";
        cmd[1] = "-Duser.home=" + dir;
        cmd[2] = "-jar";
        cmd[3] = System.getProperty("launcher.jar");
        System.arraycopy(args, 0, cmd, 4, args.length);
        return run(exit, dir, env, cmd);
    }

    @Test
    public void runsNamespaceWithMavenDependency() throws Exception {
        File dir = tmp.getRoot();
        write(new File(dir, "deps.edn"), deps("org.clojure/tools.cli {:mvn/version \"1.0.194\"}"));
        write(new File(dir, "src/app/core.clj"), "(ns app.core (:require [clojure.tools.cli :as cli]))\n"
                + "(defn -main [& args]\n"
                + "  (println \"product\" (apply * (map #(Long/parseLong %) (:arguments (cli/parse-opts args []))))))");
        // parse-opts leaves "6" and "7" as arguments, and their product 6*7 prints as "product
        // 42".
        String out = launch(0, dir, Collections.emptyMap(), "-m", "app.core", "6", "7");
        assertTrue(out, out.contains("product 42"));
    }

    @Test
    public void gitCoordinateWithoutShaFailsNamingTheLibrary() throws Exception {
        File dir = tmp.getRoot();
        write(new File(dir, "deps.edn"), deps("acme/nosha {:git/url \"https://localhost/nosha.git\"}"));
        // Exit code 1 is expected because the git coordinate has no :sha.
        String out = launch(1, dir, Collections.emptyMap(), "-e", "(println :ran)");
        assertTrue(out, out.contains("acme/nosha has missing :sha"));
    }
}
