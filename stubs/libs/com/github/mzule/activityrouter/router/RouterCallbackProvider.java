/* Stand-in for ActivityRouter (com.github.mzule.activityrouter): only the members this app calls; routes by scanning the manifest instead of generated code. */
package com.github.mzule.activityrouter.router;

/** Implemented by the Application to give the router its callback. */
public interface RouterCallbackProvider {
    RouterCallback provideRouterCallback();
}
