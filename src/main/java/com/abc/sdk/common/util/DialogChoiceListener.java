/*
 * Reports which of a two-button dialog's buttons was pressed.
 */
package com.abc.sdk.common.util;

public interface DialogChoiceListener {
	/** @param cancel true 为取消按钮，false 为继续按钮 */
	void onChoice(boolean cancel);
}
