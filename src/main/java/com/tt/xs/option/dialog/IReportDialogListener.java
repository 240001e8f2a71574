package com.tt.xs.option.dialog;

/**
 * Listens to the host's report dialog for a game; its callbacks all default to nothing.
 */
public interface IReportDialogListener {
}
