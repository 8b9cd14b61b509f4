package com.lorleren.weddinginvitation

/**
 * The card editor for a new orientationx card.
 */
class ContentOrientationActivity : ContentPortraitActivity()
