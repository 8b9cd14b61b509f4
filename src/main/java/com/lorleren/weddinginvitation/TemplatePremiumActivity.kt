package com.lorleren.weddinginvitation

/**
 * The premium offer as opened from a locked anniversary template.
 */
class TemplatePremiumActivity : PremiumActivity()
