package app.core.feature.event

import com.obvivia.nianyu.net.response.Version

/** Posted sticky at start when the server has a newer version than this build. */
class VersionEvent(val version: Version?)
