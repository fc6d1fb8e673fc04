package com.prirenix.app000005.personalcenter

import com.landevan.duihuaedit.personal.OtherPersonalActivity

/**
 * An author's page (`author` links, extra author_id): the author page of OtherPersonalActivity.
 */
class AuthorActivity : OtherPersonalActivity()
