package com.edu.android.daliketang.project;

import com.edu.android.common.module.depend.ProjectDepend;

/**
 * The implementation that ModuleRegistry names for ProjectDepend; the interface declares no methods.
 */
public class ProjectImpl implements ProjectDepend {
}
