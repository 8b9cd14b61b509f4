package com.lorleren.weddinginvitation

/**
 * The card editor for a saved orientationx card.
 */
class ContentOrientationSavedActivity : ContentPortraitActivity()
