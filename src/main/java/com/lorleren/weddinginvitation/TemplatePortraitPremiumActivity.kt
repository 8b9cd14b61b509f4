package com.lorleren.weddinginvitation

/**
 * The premium offer as opened from a locked invitation template.
 */
class TemplatePortraitPremiumActivity : PremiumActivity()
