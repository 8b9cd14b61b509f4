package com.lorleren.weddinginvitation

/**
 * The card editor for a new landscape card.
 */
class ContentLandscapeActivity : ContentPortraitActivity()
