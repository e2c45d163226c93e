// Stand-in for the TownsAndNations API, not the real one.
package org.tan.api.enums;

public enum EDiplomacyState { ALLIANCE, NEUTRAL, EMBARGO, WAR }
