/*
 * Lets Clojure functions supply the behavior of a JGit JschConfigSessionFactory, which builds and
 * configures JSch SSH sessions. Each overridden method looks up a function under its own method
 * name in a shared map and calls it with this proxy as the first argument, followed by the
 * original arguments. If no function is mapped, the method defers to the superclass. The exception
 * is configure, which throws instead. The map can be replaced or extended at any time, and later
 * calls see the new entries.
 */
package clojure.tools.gitlibs.impl.proxy$org.eclipse.jgit.transport;

public class JschConfigSessionFactory$ff19274a extends org.eclipse.jgit.transport.JschConfigSessionFactory implements clojure.lang.IProxy {

	/**
	 * Volatile, so a map installed or extended on one thread is seen by method calls on other
	 * threads.
	 */
	private volatile clojure.lang.IPersistentMap __clojureFnMap;

	public void __initClojureFnMappings(clojure.lang.IPersistentMap m) {
		__clojureFnMap = m;
	}

	public void __updateClojureFnMappings(clojure.lang.IPersistentMap m) {
		// Needs a map to be installed first, since cons is called on the current map. Conjoining a
		// map merges its entries, and a new entry replaces one with the same name. For example,
		// {"configure" f} plus {"configure" g} dispatches configure to g.
		__clojureFnMap = (clojure.lang.IPersistentMap) __clojureFnMap.cons(m);
	}

	public clojure.lang.IPersistentMap __getClojureFnMappings() {
		return __clojureFnMap;
	}

	public JschConfigSessionFactory$ff19274a() {
		super();
	}

	public java.lang.Object clone() throws java.lang.CloneNotSupportedException {
		// If no map is installed, the lookup yields null, so every method falls back to the
		// superclass.
		Object v = clojure.lang.RT.get(__clojureFnMap, "clone");
		if (v != null) {
			return ((clojure.lang.IFn) v).invoke(this);
		} else {
			return super.clone();
		}
	}

	public int hashCode() {
		Object v = clojure.lang.RT.get(__clojureFnMap, "hashCode");
		if (v != null) {
			// The mapped function must return a Number. intValue truncates it, so a Long of
			// 4294967301 yields 5.
			return ((Number) ((clojure.lang.IFn) v).invoke(this)).intValue();
		} else {
			return super.hashCode();
		}
	}

	public boolean equals(java.lang.Object arg0) {
		Object v = clojure.lang.RT.get(__clojureFnMap, "equals");
		if (v != null) {
			// The function's result must be a Boolean. Any other result type fails the cast.
			return ((java.lang.Boolean) ((clojure.lang.IFn) v).invoke(this, arg0)).booleanValue();
		} else {
			return super.equals(arg0);
		}
	}

	public org.eclipse.jgit.transport.RemoteSession getSession(org.eclipse.jgit.transport.URIish arg0,
			org.eclipse.jgit.transport.CredentialsProvider arg1, org.eclipse.jgit.util.FS arg2, int arg3)
			throws org.eclipse.jgit.errors.TransportException {
		Object v = clojure.lang.RT.get(__clojureFnMap, "getSession");
		if (v != null) {
			// Whatever the function returns is cast to RemoteSession, so any other type fails with
			// ClassCastException.
			return (org.eclipse.jgit.transport.RemoteSession) (((clojure.lang.IFn) v).invoke(this, arg0, arg1, arg2,
					arg3));
		} else {
			return super.getSession(arg0, arg1, arg2, arg3);
		}
	}

	public com.jcraft.jsch.JSch getJSch(org.eclipse.jgit.transport.OpenSshConfig.Host arg0, org.eclipse.jgit.util.FS arg1)
			throws com.jcraft.jsch.JSchException {
		Object v = clojure.lang.RT.get(__clojureFnMap, "getJSch");
		if (v != null) {
			return (com.jcraft.jsch.JSch) (((clojure.lang.IFn) v).invoke(this, arg0, arg1));
		} else {
			return super.getJSch(arg0, arg1);
		}
	}

	public java.lang.String toString() {
		Object v = clojure.lang.RT.get(__clojureFnMap, "toString");
		if (v != null) {
			return (java.lang.String) (((clojure.lang.IFn) v).invoke(this));
		} else {
			return super.toString();
		}
	}

	public void configure(org.eclipse.jgit.transport.OpenSshConfig.Host arg0, com.jcraft.jsch.Session arg1) {
		Object v = clojure.lang.RT.get(__clojureFnMap, "configure");
		if (v != null) {
			((clojure.lang.IFn) v).invoke(this, arg0, arg1);
		} else {
			// With no mapped function there is no superclass body to defer to, so the call fails
			// and the exception names the method.
			throw new java.lang.UnsupportedOperationException("configure");
		}
	}

	public void configureJSch(com.jcraft.jsch.JSch arg0) {
		Object v = clojure.lang.RT.get(__clojureFnMap, "configureJSch");
		if (v != null) {
			((clojure.lang.IFn) v).invoke(this, arg0);
		} else {
			super.configureJSch(arg0);
		}
	}

	public com.jcraft.jsch.Session createSession(org.eclipse.jgit.transport.OpenSshConfig.Host arg0,
			java.lang.String arg1, java.lang.String arg2, int arg3, org.eclipse.jgit.util.FS arg4)
			throws com.jcraft.jsch.JSchException {
		Object v = clojure.lang.RT.get(__clojureFnMap, "createSession");
		if (v != null) {
			return (com.jcraft.jsch.Session) (((clojure.lang.IFn) v).invoke(this, arg0, arg1, arg2, arg3, arg4));
		} else {
			return super.createSession(arg0, arg1, arg2, arg3, arg4);
		}
	}

	public void releaseSession(org.eclipse.jgit.transport.RemoteSession arg0) {
		Object v = clojure.lang.RT.get(__clojureFnMap, "releaseSession");
		if (v != null) {
			((clojure.lang.IFn) v).invoke(this, arg0);
		} else {
			super.releaseSession(arg0);
		}
	}

	public com.jcraft.jsch.JSch createDefaultJSch(org.eclipse.jgit.util.FS arg0) throws com.jcraft.jsch.JSchException {
		Object v = clojure.lang.RT.get(__clojureFnMap, "createDefaultJSch");
		if (v != null) {
			return (com.jcraft.jsch.JSch) (((clojure.lang.IFn) v).invoke(this, arg0));
		} else {
			return super.createDefaultJSch(arg0);
		}
	}

}
