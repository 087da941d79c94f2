package lib.core.base.event

/** The server said the stored token expired. */
class TokenOverdueEvent

/** Fetching or editing the user info failed. */
class UserInfoErrorEvent
