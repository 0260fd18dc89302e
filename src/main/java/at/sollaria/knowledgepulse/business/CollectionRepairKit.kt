/*
 * Fills in derived and back-reference fields in place. Course repair walks down the tree. Each
 * lesson gets the course id and its list position, and each card gets the course id, its four
 * multimedia slots with their ids, and indexed answers. Separate entry points fix multimedia link
 * ids, matches with their turns, and rank entries. Null ids leave lessons and cards unchanged, but
 * match users, rank users and turns get 0 instead.
 */
package at.sollaria.knowledgepulse.business

import at.sollaria.knowledgepulse.common.Card
import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.common.Lesson
import at.sollaria.knowledgepulse.common.Match
import at.sollaria.knowledgepulse.common.Multimedia
import at.sollaria.knowledgepulse.common.MultimediaLinkedBy
import at.sollaria.knowledgepulse.common.RankEntry
import at.sollaria.knowledgepulse.common.Turn
import at.sollaria.knowledgepulse.gui.helpers.MultimediaObjectsManager

class CollectionRepairKit {

    companion object {

        fun repairCourses(list: List<Course>) {

            for (course in list) {
                repairCourse(course)
            }

            return
        }


        fun repairCourse(
            course: Course
        ) {
            repairLessons(course.lessons, course.id)

            // metaSubscribed depends only on whether a subscription date is present, and it
            // overwrites any earlier value.
            course.metaSubscribed = course.subscriptionDate != null
            return
        }

        fun repairLessons(
            list: List<Lesson>,
            course_id: Long?
        ) {
            // The sort order is the zero-based position in the list, so the third lesson gets 2.
            for ((sort_order, lesson) in list.withIndex()) {
                repairLesson(lesson, course_id, sort_order)
            }

            return
        }

        fun repairLesson(
            lesson: Lesson,
            course_id: Long?,
            sort_order: Int
        ) {
            // A null course id keeps the courseId the lesson already had; the lesson's cards
            // follow the same rule.
            if (course_id != null) {
                lesson.courseId = course_id
            }

            lesson.sortOrder = sort_order

            lesson.cards?.also {
                for (card in it) {
                    repairCard(card, course_id)
                }
            }

            lesson.progress?.also {
                it.lessonId = (lesson.id)
            }

            // Only the lesson-introduction multimedia is looked up; if none is found,
            // metaMultimediaId keeps its earlier value.
            lesson.multimedias?.also {
                MultimediaObjectsManager
                    .getMultimedia(it, MultimediaLinkedBy.MultimediaLocation.LESSON_INTRODUCTION)
                    ?.also { multimedia -> lesson.metaMultimediaId = multimedia.id }
            }

            return
        }

        fun repairCard(
            card: Card,
            course_id: Long?
        ) {
            if (course_id != null) {
                card.courseId = course_id
            }

            val multis = card.multimedias

            // Unlike the lesson case, every slot and id here is overwritten and becomes null when
            // no multimedia matches that location.
            with(card) {
                metaAnswerMultimedia = MultimediaObjectsManager.getMultimedia(multis, MultimediaLinkedBy.MultimediaLocation.ANSWER)
                metaQuestionMultimedia = MultimediaObjectsManager.getMultimedia(multis, MultimediaLinkedBy.MultimediaLocation.QUESTION)
                metaAnswerContextMultimedia = MultimediaObjectsManager.getMultimedia(multis, MultimediaLinkedBy.MultimediaLocation.ANSWER_CONTEXT)
                metaQuestionContextMultimedia = MultimediaObjectsManager.getMultimedia(multis, MultimediaLinkedBy.MultimediaLocation.QUESTION_CONTEXT)

                metaAnswerMultimediaId = metaAnswerMultimedia?.id
                metaQuestionMultimediaId = metaQuestionMultimedia?.id
                metaAnswerContextMultimediaId = metaAnswerContextMultimedia?.id
                metaQuestionContextMultimediaId = metaQuestionContextMultimedia?.id

                // Answers are renumbered 0, 1, 2 in list order, replacing any stored index.
                for ((sort_order, answer) in answers.withIndex()) {
                    answer.index = sort_order
                }
            }

            return
        }

        fun repairCards(list: List<Card>, course_id: Long?) {
            for (card in list) {
                this.repairCard(card, course_id)
            }
        }

        fun repairMultimedias(list: List<Multimedia>) {
            for (multimedia in list) {
                this.repairMultimedia(multimedia)
            }
        }

        fun repairMultimedia(multimedia: Multimedia) {
            val id = multimedia.id
            val multimediaLinkedBys = multimedia.linkedBy
            // Without an id or a link list there is nothing to copy, so the multimedia is left
            // unchanged.
            if (id == null || multimediaLinkedBys == null)
                return

            for (linkedBy in multimediaLinkedBys) {
                linkedBy.multimediaId = id
            }
        }

        fun repairMatch(match: Match) {
            match.invitation?.matchId = match.id

            // A user whose userId is null is stored as 0; an absent user leaves the id field as it
            // was.
            match.user1?.also { match.user1Id = it.userId ?: 0L }
            match.user2?.also { match.user2Id = it.userId ?: 0L }

            // Each turn is given match.id, which repairTurn stores as 0 when it is null.
            for (turn in match.turnList) {
                repairTurn(turn, match.id)
            }
        }

        fun repairRankEntry(rankEntry: RankEntry) {
            rankEntry.user?.also {
                rankEntry.userId = it.userId ?: 0
            }
        }

        fun repairTurn(turn: Turn, id: Long?) {
            turn.matchId = id ?: 0
        }
    }
}
