package com.talvetix.tortoise.ui.medical;

/**
 * The terrapin tab: interrogation entries of type 2.
 */
public class TerrapinFragment extends ChooseTemplateFragment {

	public TerrapinFragment() {
		setType(2);
	}
}
