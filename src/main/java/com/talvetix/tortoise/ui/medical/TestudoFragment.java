package com.talvetix.tortoise.ui.medical;

/**
 * The tortoise tab: interrogation entries of type 1.
 */
public class TestudoFragment extends ChooseTemplateFragment {

	public TestudoFragment() {
		setType(1);
	}
}
