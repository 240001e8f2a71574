/*
 * Declares no methods, yet ModuleRegistry still maps it to an implementation class.
 */
package com.edu.android.common.module.depend;

public interface ProjectDepend {


}
