/*
 * Declares the Gson type token that parses JSON into a list of blog group models.
 */
package patriarch.more.beautifularticle

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class BlogGroupListTypeToken : TypeToken<ArrayList<BlogGroupModel?>?>()
