/*
 * Parameter object passed through startRecord; it currently carries no fields.
 */
package com.tt.xs.miniapp.gameRecord;

public class RecordParams {
}
