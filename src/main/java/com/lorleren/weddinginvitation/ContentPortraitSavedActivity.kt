package com.lorleren.weddinginvitation

/**
 * The card editor for a saved portrait card.
 */
class ContentPortraitSavedActivity : ContentPortraitActivity()
