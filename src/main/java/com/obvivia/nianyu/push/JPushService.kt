/*
 * Subclasses the push library's JCommonService without adding or overriding anything.
 */
package com.obvivia.nianyu.push

import cn.jpush.android.service.JCommonService

class JPushService:JCommonService()
