(ns shadow.cljs.launcher.standalone
  (:require [clojure.java.io :as io]
            [clojure.main]
            [clojure.tools.deps.alpha :as deps])
  (:gen-class))

(defn -main [& args]
  (let [edns (deps/find-edn-maps)
        basis (deps/calc-basis (deps/merge-edns ((juxt :root-edn :user-edn :project-edn) edns)))
        ^clojure.lang.DynamicClassLoader cl (.getContextClassLoader (Thread/currentThread))]
    (doseq [root (:classpath-roots basis)]
      (.addURL cl (.toURL (.toURI (io/file root)))))
    (apply clojure.main/main args)))
