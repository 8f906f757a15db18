package com.xa.phone.mobleclear.phonepassword

/**
 * The password setup page as MainActivity opens it.
 */
class GuardAgainstTheftActivity : OpenGuardAgainstTheft1Activity()
