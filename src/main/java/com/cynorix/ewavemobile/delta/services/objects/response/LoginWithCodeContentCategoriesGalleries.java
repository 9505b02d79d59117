package com.cynorix.ewavemobile.delta.services.objects.response;

/**
 * Gallery entry of LoginWithCodeContentCategories, the same "Galleries" entry that Category binds
 * to Galleries.
 */
public class LoginWithCodeContentCategoriesGalleries extends Galleries {
}
