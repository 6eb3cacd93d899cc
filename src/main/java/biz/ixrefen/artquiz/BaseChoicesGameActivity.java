/*
 * Runs a four-choice quiz. Subclasses supply the questions, the field an answer must match, and
 * the hint and toast texts. onCreate either reads the mode and game size from the intent and
 * preferences and loads a batch, or restores all state from the bundle. Each answer goes through
 * checkAnswer, which updates result and calls setFields(true) to take the next question. When the
 * queue runs out, play mode opens the end screen and practice loads another batch. The fields
 * result, questions, playedQuestions and currentQuestionDTO are the state that onSaveInstanceState
 * writes and onCreate restores.
 */
package biz.ixrefen.artquiz;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import biz.ixrefen.artquiz.dto.ArtworkDTO;
import biz.ixrefen.artquiz.dto.GameType;
import biz.ixrefen.artquiz.dto.QuestionDTO;
import biz.ixrefen.artquiz.dto.QuestionListDTO;
import biz.ixrefen.artquiz.dto.ResultDTO;
import biz.ixrefen.artquiz.util.Helper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Random;

public abstract class BaseChoicesGameActivity extends BaseArtQuizActivity implements View.OnClickListener
{
	protected GameType gameType;
	protected int artworksPerGame;
	/**
	 * True for a scored game with a fixed number of questions; false for practice, which keeps
	 * loading new batches.
	 */
	protected boolean isPlay;

	protected ImageView artworkView;
	protected TextView hintTextView;
	protected Button answer1Button;
	protected Button answer2Button;
	protected Button answer3Button;
	protected Button answer4Button;
	protected TextView resultsTextView;

	protected ResultDTO result;
	protected QuestionDTO currentQuestionDTO;
	/**
	 * Queue of questions not yet shown; setFields removes its front entry.
	 */
	protected List<QuestionDTO> questions;
	/**
	 * Answered questions with the chosen answer set, filled only in play mode and handed to the
	 * end screen.
	 */
	protected List<QuestionDTO> playedQuestions;

	protected abstract String getCompareField(QuestionDTO questionDTO);

	protected abstract String getToastText(QuestionDTO questionDTO);

	protected abstract String getHintText(ArtworkDTO artworkDTO);

	/**
	 * limit is artworksPerGame; the list may come back shorter.
	 */
	protected abstract List<QuestionDTO> getQuestions(String language, int limit);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);

		showAdView();

		artworkView = findViewById(R.id.artworkView);
		hintTextView = findViewById(R.id.hintTextView);
		resultsTextView = findViewById(R.id.resultsTextView);

		answer1Button = findViewById(R.id.answer1Button);
		answer2Button = findViewById(R.id.answer2Button);
		answer3Button = findViewById(R.id.answer3Button);
		answer4Button = findViewById(R.id.answer4Button);

		if (savedInstanceState == null)
		{
			Intent intent = getIntent();

			isPlay = intent.getBooleanExtra(getString(R.string.extra_is_play), false);
			gameType = GameType.fromString(intent.getStringExtra(getString(R.string.extra_game_type)));
			// A missing or unknown game type falls back to GUESS_ARTIST.
			gameType = gameType == null ? GameType.GUESS_ARTIST : gameType;

			// The preference is stored as a string; a non-numeric value makes parseInt throw
			// NumberFormatException.
			artworksPerGame = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.artworks_per_game_key), getString(R.string.artworks_per_game_default)));

			result = new ResultDTO();
			result.setRemaining(artworksPerGame - result.getDone());

			questions = new ArrayList<>();
			playedQuestions = new ArrayList<>();

			loadNewQuestions();
		}
		else
		{
			isPlay = savedInstanceState.getBoolean("isPlay");
			gameType = (GameType) savedInstanceState.getSerializable("gameType");
			artworksPerGame = savedInstanceState.getInt("artworksPerGame");
			result = (ResultDTO) savedInstanceState.getSerializable("result");

			// The lists were wrapped in QuestionListDTO when saved, so they are unwrapped here.
			questions = ((QuestionListDTO) savedInstanceState.getSerializable("questions")).getQuestions();
			playedQuestions = ((QuestionListDTO) savedInstanceState.getSerializable("playedQuestions")).getQuestions();

			currentQuestionDTO = (QuestionDTO) savedInstanceState.getSerializable("currentQuestionDTO");

			// This shows the restored current question without dequeuing one, but the order of the
			// answer buttons is drawn again.
			setFields(false);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		Log.d(TAG, "onSaveInstanceState");

		outState.putBoolean("isPlay", isPlay);
		outState.putSerializable("gameType", gameType);
		outState.putSerializable("result", result);
		outState.putInt("artworksPerGame", artworksPerGame);

		outState.putSerializable("questions", new QuestionListDTO(questions));
		outState.putSerializable("playedQuestions", new QuestionListDTO(playedQuestions));

		outState.putSerializable("currentQuestionDTO", currentQuestionDTO);
	}

	private void loadNewQuestions()
	{
		// Replaces the whole queue and empties playedQuestions.
		questions = getQuestions(Helper.getLanguageCode(this), artworksPerGame);
		playedQuestions = new ArrayList<>();

		for (QuestionDTO questionDTO : questions)
		{
			String artworkUrl = Helper.getUrl(questionDTO.getArtworkDTO().getImage(), this);
			// Images missing from the disk cache are prefetched with no listener, so later
			// questions show quickly.
			if (DiskCacheUtils.findInCache(artworkUrl, ImageLoader.getInstance().getDiskCache()) == null)
			{
				ImageLoader.getInstance().loadImage(artworkUrl, null);
			}
		}

		// If the database returns no questions, nothing is shown and the previous screen state
		// stays.
		if (questions.size() > 0)
		{
			setFields(true);
		}
	}

	/**
	 * setQuestion=true takes the next question from the front of the queue. When the queue is
	 * empty, play mode opens the end screen and practice loads a new batch. So a game has as many
	 * questions as the database returned, which can be fewer than artworksPerGame. setQuestion=false
	 * shows the current question again, also when it was the last one of the queue.
	 */
	private void setFields(boolean setQuestion)
	{
		showResults();

		if (questions.size() > 0 || (!setQuestion && currentQuestionDTO != null))
		{
			if (setQuestion)
			{
				currentQuestionDTO = questions.remove(0);
			}

			ArtworkDTO artworkDTO = currentQuestionDTO.getArtworkDTO();

			// The previous artwork is cleared first, so it does not stay visible while the new
			// image loads.
			artworkView.setImageResource(android.R.color.transparent);
			artworkView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoader.getInstance().displayImage(Helper.getUrl(artworkDTO.getImage(), artworkView.getContext()), artworkView, new ImageLoadingListener()
			{
				@Override
				public void onLoadingStarted(String imageUri, View view)
				{
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason)
				{
					Log.d("loader", "failed");
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
				{
					ImageView imageView = (ImageView) view;
					imageView.setImageBitmap(bitmap);
					// Zoom is attached only after the bitmap has loaded.
					view.setOnTouchListener(new ZoomOnTouchListener(null));
					if (!TextUtils.isEmpty(artworkDTO.getImage().getDescurl()))
					{
						try
						{
							// The tag is set only when the image has a descurl. Whatever tag the
							// view holds when the queue empties becomes the data of the end-screen
							// intent.
							imageView.setTag(Uri.parse(artworkDTO.getTitle().getHref()));
						}
						catch (Exception e)
						{
							Log.e(TAG, "Error while setting listener", e);
						}
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view)
				{
					Log.d("loader", "cancelled");
				}
			});

			hintTextView.setText(getHintText(artworkDTO));

			Random r = new Random();
			// The variants are copied so that removing entries leaves the question intact. Each
			// remove picks at random from what is left, with sizes 4, 3, 2 and 1, which gives a
			// random order. Fewer than four variants makes nextInt(0) throw
			// IllegalArgumentException.
			List<String> variants = new ArrayList<>(currentQuestionDTO.getVariants());

			answer1Button.setText(variants.remove(r.nextInt(variants.size())));
			answer2Button.setText(variants.remove(r.nextInt(variants.size())));
			answer3Button.setText(variants.remove(r.nextInt(variants.size())));
			answer4Button.setText(variants.remove(r.nextInt(variants.size())));
		}
		else
		{
			if (isPlay)
			{
				// start end activity
				Intent intent = new Intent(this, EndGameActivity.class);
				// CLEAR_TOP removes activities above an existing EndGameActivity instance in the
				// task before it is shown.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setData((Uri) artworkView.getTag());
				intent.putExtra(getString(R.string.extra_is_play), isPlay);
				intent.putExtra(getString(R.string.extra_game_type), gameType.getName());
				intent.putExtra(getString(R.string.extra_result), result);
				intent.putExtra(getString(R.string.extra_questions), new QuestionListDTO(playedQuestions));

				startActivity(intent);
			}
			else
			{
				loadNewQuestions();
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		// Each button sends its own visible text as the answer.
		if (v.getId() == R.id.answer1Button)
		{
			checkAnswer(answer1Button.getText().toString());
		}
		else if (v.getId() == R.id.answer2Button)
		{
			checkAnswer(answer2Button.getText().toString());
		}
		else if (v.getId() == R.id.answer3Button)
		{
			checkAnswer(answer3Button.getText().toString());
		}
		else if (v.getId() == R.id.answer4Button)
		{
			checkAnswer(answer4Button.getText().toString());
		}
	}

	private void checkAnswer(String answerValue)
	{
		// done is counted before correct or wrong, so done always equals correct plus wrong.
		result.setDone(result.getDone() + 1);

		String compareField = getCompareField(currentQuestionDTO);
		String correctResult;

		// The answer must equal the compare field exactly, as a string.
		if (answerValue != null && answerValue.equals(compareField))
		{
			result.setCorrect(result.getCorrect() + 1);
			correctResult = getString(R.string.correct);
		}
		else
		{
			result.setWrong(result.getWrong() + 1);
			correctResult = getString(R.string.wrong);
		}

		Toast toast = Toast.makeText(this, correctResult + "!" + "\n" + getToastText(currentQuestionDTO), Toast.LENGTH_SHORT);
		// A text toast has no view from target SDK 30 on; where it has one, its text is centred.
		Optional.ofNullable(toast.getView()).ifPresent(view -> ((TextView) view.findViewById(android.R.id.message)).setGravity(Gravity.CENTER));
		toast.show();

		if (isPlay)
		{
			// For example, 10 per game with 3 done leaves 7 remaining.
			result.setRemaining(artworksPerGame - result.getDone());
			currentQuestionDTO.setAnswer(answerValue);
			playedQuestions.add(currentQuestionDTO);
		}
		else
		{
			// Practice has no remaining count.
			result.setRemaining(0);
		}

		// The next question appears at once, while the toast for this answer is still on screen.
		setFields(true);
	}

	private void showResults()
	{
		Spannable spannedString = new SpannableString(String.format(Locale.getDefault(), "+: %2d; ", result.getCorrect()));
		// The colour span stops one character short, leaving the trailing space uncoloured, for
		// example in "+:  5; ".
		spannedString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.correct, null)), 0, spannedString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		resultsTextView.setText(spannedString);

		spannedString = new SpannableString(String.format(Locale.getDefault(), "-: %2d; ", result.getWrong()));
		spannedString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wrong, null)), 0, spannedString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		resultsTextView.append(spannedString);

		if (isPlay)
		{
			// Play mode adds both done and remaining; practice shows done only.
			resultsTextView.append(String.format(Locale.getDefault(), "%s: %2d; %s: %2d", getString(R.string.done), result.getDone(), getString(R.string.remaining), result.getRemaining()));
		}
		else
		{
			resultsTextView.append(String.format(Locale.getDefault(), "%s: %2d", getString(R.string.done), result.getDone()));
		}
	}
}
