/*
 * Subclasses the imported Weixin OAuth callback activity, adding no members of its own.
 */
package com.obvivia.nianyu.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
}
