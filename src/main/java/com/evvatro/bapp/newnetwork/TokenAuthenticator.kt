/*
 * Declares TokenAuthenticator as an empty class with no members and no supertype.
 */
package com.evvatro.bapp.newnetwork

class TokenAuthenticator
