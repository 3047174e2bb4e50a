package com.bradaria.app.net.response;

/**
 * A kid in a teacher's kid zone; only the avatar (logo) is shown.
 */
public class Kid extends ClassSpaceItemClassLogo {
}
