package com.privador.android.sdk;

/**
 * PLACEHOLDER (issue 8): the step screen of this UI type; ChallengeFlowActivity creates it.
 */
public class MultiSelectFragment extends BaseChallengeFragment {
}
