/*
 * Forwards this class's object methods and its main entry point to Clojure functions in the
 * namespace of the same name. The static block loads that namespace first, so the functions are
 * defined before any call. Each method then looks up its var when called. If the var is unbound,
 * equals, toString, hashCode and clone fall back to Object's behaviour, while main throws.
 */
package shadow.cljs.launcher;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Util;
import clojure.lang.Var;

/* shadow.cljs.launcher.standalone
 */
public class standalone{
/**
 * These vars are interned before the namespace loads, and loading it later binds them.
 */
private static final Var mainVar = Var.internPrivate("shadow.cljs.launcher.standalone", "-main");
private static final Var equalsVar = Var.internPrivate("shadow.cljs.launcher.standalone", "-equals");
private static final Var toStringVar = Var.internPrivate("shadow.cljs.launcher.standalone", "-toString");
private static final Var hashCodeVar = Var.internPrivate("shadow.cljs.launcher.standalone", "-hashCode");
private static final Var cloneVar = Var.internPrivate("shadow.cljs.launcher.standalone", "-clone");
static{
	try {
		// If loading fails, class initialization fails and every later use of this class fails.
		Util.loadWithClass("/shadow/cljs/launcher/standalone", standalone.class);
	} catch (Throwable thrown) {
		throw rethrow(thrown);
	}
}
@Override
public boolean equals(Object other){
	IFn fn = (IFn)(equalsVar.isBound() ? equalsVar.get() : null);
	if(fn != null){
		// The function must return a Boolean, since null or any other type throws here.
		return ((Boolean)fn.invoke(this, other)).booleanValue();
	} else {
		return super.equals(other);
	}
}
@Override
public String toString(){
	IFn fn = (IFn)(toStringVar.isBound() ? toStringVar.get() : null);
	if(fn != null){
		return (String)fn.invoke(this);
	} else {
		return super.toString();
	}
}
@Override
public int hashCode(){
	IFn fn = (IFn)(hashCodeVar.isBound() ? hashCodeVar.get() : null);
	if(fn != null){
		// Any Number is accepted, such as a Long 5 becoming int 5, and values beyond the int range
		// are truncated by intValue.
		return ((Number)fn.invoke(this)).intValue();
	} else {
		return super.hashCode();
	}
}
@Override
public Object clone() throws CloneNotSupportedException {
	IFn fn = (IFn)(cloneVar.isBound() ? cloneVar.get() : null);
	if(fn != null){
		return fn.invoke(this);
	} else {
		return super.clone();
	}
}
public static void main(String[] args){
	IFn fn = (IFn)(mainVar.isBound() ? mainVar.get() : null);
	if(fn != null){
		// Each argument is passed to the function separately, and an empty array gives a null seq,
		// so the function receives no arguments.
		fn.applyTo(RT.seq(args));
		return;
	} else {
		throw new UnsupportedOperationException("shadow.cljs.launcher.standalone/-main not defined");
	}
}
// Rethrows any throwable unchecked, without wrapping it.
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
	// The cast to T is erased, so it cannot fail and the original checked or unchecked throwable
	// propagates.
	throw (T) thrown;
}
}
